// Stand-in for Mixin's class transformer, as a Java agent (-javaagent:<stubs jar>): reads the mixin configs
// named in each fabric.mod.json and, when a @Mixin target loads, copies each @Inject handler into it and
// calls the handler there with this, the target method's arguments and a CallbackInfo. ASM does the work.
package org.spongepowered.asm.mixin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.mixin.injection.Inject;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.MethodRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class MixinAgent implements ClassFileTransformer, Opcodes {
    private static final String CALLBACK_INFO = "org/spongepowered/asm/mixin/injection/callback/CallbackInfo";
    private static final String RETURNABLE = "org/spongepowered/asm/mixin/injection/callback/CallbackInfoReturnable";
    /** The wrapper class of each primitive, by ASM's sort. */
    private static final String[] BOXES = {null, "java/lang/Boolean", "java/lang/Character", "java/lang/Byte",
            "java/lang/Short", "java/lang/Integer", "java/lang/Float", "java/lang/Long", "java/lang/Double"};

    /** The mixins of each target class, by internal name. */
    private final Map<String, List<ClassNode>> mixins = new HashMap<>();

    public static void premain(String options, Instrumentation instrumentation) throws IOException {
        MixinAgent agent = new MixinAgent();
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        for (URL modJson : Collections.list(loader.getResources("fabric.mod.json"))) {
            JsonArray configs = FabricLoader.readJson(modJson.openStream()).getAsJsonArray("mixins");
            if (configs == null) continue;
            for (JsonElement configName : configs) {
                JsonObject config = FabricLoader.readJson(loader.getResourceAsStream(configName.getAsString()));
                String folder = config.get("package").getAsString().replace('.', '/') + "/";
                for (String side : new String[]{"mixins", "client"}) {
                    if (!config.has(side)) continue;
                    for (JsonElement name : config.getAsJsonArray(side)) {
                        try (InputStream in = loader.getResourceAsStream(folder + name.getAsString() + ".class")) {
                            ClassNode mixin = new ClassNode();
                            new ClassReader(in).accept(mixin, 0);
                            Type target = (Type) value(annotation(mixin.invisibleAnnotations, Mixin.class), "value");
                            agent.mixins.computeIfAbsent(target.getInternalName(), key -> new ArrayList<>()).add(mixin);
                        }
                    }
                }
            }
        }
        instrumentation.addTransformer(agent);
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        List<ClassNode> targeting = mixins.get(name);
        if (targeting == null) return null;
        try {
            ClassNode target = new ClassNode();
            new ClassReader(bytes).accept(target, 0);
            for (ClassNode mixin : targeting) {
                for (MethodNode handler : mixin.methods) {
                    AnnotationNode inject = annotation(handler.invisibleAnnotations, Inject.class);
                    if (inject != null) weave(mixin, handler, inject, target);
                }
            }
            ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
            target.accept(writer);
            return writer.toByteArray();
        } catch (RuntimeException exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static void weave(ClassNode mixin, MethodNode handler, AnnotationNode inject, ClassNode target) {
        String method = (String) value(inject, "method");
        AnnotationNode at = (AnnotationNode) value(inject, "at");
        List<MethodNode> into = target.methods.stream().filter(m -> m.name.equals(method)).toList();

        MethodNode copy = new MethodNode(handler.access, handler.name, handler.desc, handler.signature,
                handler.exceptions.toArray(new String[0]));
        // The copy keeps the handler's own name, unlike Mixin, which gives each merged handler a
        // unique generated name.
        handler.accept(new MethodRemapper(copy, new SimpleRemapper(mixin.name, target.name)));
        target.methods.add(copy);

        for (MethodNode m : into) {
            for (AbstractInsnNode point : points(m, at)) {
                InsnList call = call(target, m, handler);
                if ("AFTER".equals(shift(at))) m.instructions.insert(point, call);
                else m.instructions.insertBefore(point, call);
            }
        }
    }

    /** The instructions that the handler is called before (or after, when shifted). */
    private static List<AbstractInsnNode> points(MethodNode method, AnnotationNode at) {
        String where = (String) value(at, "value");
        List<AbstractInsnNode> points = new ArrayList<>();
        int calls = 0;
        for (AbstractInsnNode insn : method.instructions.toArray()) {
            switch (where) {
                case "HEAD" -> {
                    if (points.isEmpty()) points.add(insn);
                }
                case "RETURN" -> {
                    if (insn.getOpcode() >= IRETURN && insn.getOpcode() <= RETURN) points.add(insn);
                }
                case "INVOKE" -> {
                    if (insn instanceof MethodInsnNode invoke
                            && value(at, "target").equals("L" + invoke.owner + ";" + invoke.name + invoke.desc)) {
                        Integer ordinal = (Integer) value(at, "ordinal");
                        if (ordinal == null || ordinal == calls) points.add(insn);
                        calls++;
                    }
                }
                // Only HEAD, RETURN and INVOKE are handled here; other @At values that Mixin
                // accepts, such as TAIL or FIELD, throw instead.
                default -> throw new IllegalArgumentException("Unsupported @At(\"" + where + "\")");
            }
        }
        return points;
    }

    /** Calls the handler with this, the method's arguments and a CallbackInfo (carrying the value returned). */
    private static InsnList call(ClassNode target, MethodNode method, MethodNode handler) {
        InsnList call = new InsnList();
        Type[] handlerArgs = Type.getArgumentTypes(handler.desc);
        String info = handlerArgs[handlerArgs.length - 1].getInternalName();
        int returned = method.maxLocals;
        if (info.equals(RETURNABLE)) {
            Type type = Type.getReturnType(method.desc);
            call.add(new InsnNode(type.getSize() == 2 ? DUP2 : DUP));
            if (type.getSort() <= Type.DOUBLE) {
                String box = BOXES[type.getSort()];
                call.add(new MethodInsnNode(INVOKESTATIC, box, "valueOf", "(" + type.getDescriptor() + ")L" + box + ";"));
            }
            call.add(new VarInsnNode(ASTORE, returned));
        }
        // Slot 0 is always loaded as this and the handler is called with INVOKESPECIAL, so only
        // instance target methods are served, whereas Mixin also injects into static methods
        // through static handlers.
        call.add(new VarInsnNode(ALOAD, 0));
        int slot = 1;
        for (Type arg : Type.getArgumentTypes(method.desc)) {
            call.add(new VarInsnNode(arg.getOpcode(ILOAD), slot));
            slot += arg.getSize();
        }
        call.add(new TypeInsnNode(NEW, info));
        call.add(new InsnNode(DUP));
        // The callback object carries no method name and no cancellable flag, and nothing checks
        // it after the handler returns, so cancelling has no effect here, unlike Mixin, which
        // returns early from a cancellable injection.
        if (info.equals(RETURNABLE)) {
            call.add(new VarInsnNode(ALOAD, returned));
            call.add(new MethodInsnNode(INVOKESPECIAL, info, "<init>", "(Ljava/lang/Object;)V"));
        } else {
            call.add(new MethodInsnNode(INVOKESPECIAL, CALLBACK_INFO, "<init>", "()V"));
        }
        call.add(new MethodInsnNode(INVOKESPECIAL, target.name, handler.name, handler.desc));
        return call;
    }

    private static String shift(AnnotationNode at) {
        String[] shift = (String[]) value(at, "shift");
        return shift == null ? null : shift[1];
    }

    private static AnnotationNode annotation(List<AnnotationNode> annotations, Class<?> type) {
        if (annotations == null) return null;
        return annotations.stream().filter(a -> a.desc.equals(Type.getDescriptor(type))).findFirst().orElse(null);
    }

    private static Object value(AnnotationNode annotation, String name) {
        for (int i = 0; annotation.values != null && i < annotation.values.size(); i += 2) {
            if (annotation.values.get(i).equals(name)) return annotation.values.get(i + 1);
        }
        return null;
    }
}
